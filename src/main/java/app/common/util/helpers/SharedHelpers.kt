/*
 * Small stateless top-level helpers, which Java callers reach as static methods of SharedHelpers.
 * They fall into a few groups: joining strings and numbers into new or caller-supplied
 * StringBuilders, building small maps, Bundles and ContentValues, applying SessionManager colours
 * to views and drawables, and short wrappers around builder chains from other libraries. None of
 * them keeps state of its own: each works only on its arguments, so they can be called in any
 * order. When a helper is handed a builder, map or parcel, it changes that object in place, and
 * the caller keeps using it afterwards.
 */
@file:JvmName("SharedHelpers")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.common.util.helpers

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.NorsaVex.Fragment.FundraisingModule.Fundrising_Home_Fragment
import com.NorsaVex.Util.BoldTextView
import com.NorsaVex.Util.SQLiteDatabaseHandler
import com.NorsaVex.Util.SessionManager
import com.estimote.sdk.connection.internal.DeviceProperty
import com.estimote.sdk.connection.internal.DeviceSettingBuilder
import com.estimote.sdk.connection.internal.SettingId
import com.estimote.sdk.connection.internal.bluerock.BlueRock
import com.estimote.sdk.connection.internal.protocols.PropertyDescriptor
import com.estimote.sdk.connection.settings.DeviceSetting
import com.estimote.sdk.connection.settings.Version
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.measurement.internal.zzfl
import com.google.code.linkedinapi.client.constant.LinkedInApiUrls
import com.google.code.linkedinapi.client.impl.BaseLinkedInApiClient
import com.google.code.linkedinapi.schema.xpp.XppUtils
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.services.android.navigation.v5.utils.abbreviation.AbbreviationArray
import com.paypal.android.sdk.fw

import io.card.payment.i18n.StringKey

import java.io.File
import java.io.IOException
import java.util.logging.Logger

import kotlin.jvm.internal.InlineMarker

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.auth.NTLMEngineImpl
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

// Small shared helper functions used across the app.

fun joinStringInt(prefix: String?, value: Int): String = prefix + value

fun joinStringIntString(prefix: String?, value: Int, suffix: String?): String = prefix + value + suffix

fun joinStringLong(prefix: String?, value: Long): String = prefix + value

fun joinStringFragmentString(prefix: String?, value: Fragment?, suffix: String?): String = prefix + value + suffix

fun joinStringFile(prefix: String?, value: File?): String = prefix + value

fun joinStringObject(prefix: String?, value: Any?): String = prefix + value

fun joinTwoStrings(left: String?, right: String?): String = left + right

fun joinThreeStrings(first: String?, second: String?, third: String?): String = first + second + third

fun joinFourStrings(first: String?, second: String?, third: String?, fourth: String?): String = first + second + third + fourth

fun newBuilderWithString(text: String?): StringBuilder = StringBuilder().append(text)

/**
 * StringBuilder.append(null as String?) also adds "null", so five nulls build
 * "nullnullnullnullnull".
 */
fun newBuilderWithFiveStrings(first: String?, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder =
    StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)

/**
 * The builder is changed in place and stays usable afterwards; the returned String is a snapshot
 * of the whole builder, including anything it held before.
 */
fun appendTwoStringsToString(builder: StringBuilder, first: String?, second: String?): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendThreeStringsToString(builder: StringBuilder, first: String?, second: String?, third: String?): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

/**
 * Nothing is returned; the caller keeps the builder and reads the result from it later.
 */
fun appendFourStrings(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}

fun appendIntStringToString(builder: StringBuilder, left: Int, right: String?): String {
    builder.append(left)
    builder.append(right)
    return builder.toString()
}

fun appendLongStringToString(builder: StringBuilder, left: Long, right: String?): String {
    builder.append(left)
    builder.append(right)
    return builder.toString()
}

fun appendIntCharToString(builder: StringBuilder, value: Int, ch: Char): String {
    builder.append(value)
    builder.append(ch)
    return builder.toString()
}

/**
 * The view shows the whole builder after the suffix is added, not only the suffix, so earlier
 * content appears too.
 */
fun appendAndSetText(builder: StringBuilder, suffix: String?, view: TextView) {
    builder.append(suffix)
    view.text = builder.toString()
}

fun newBuilderWithIntString(prefix: String?, value: Int, suffix: String?): StringBuilder =
    StringBuilder().append(prefix).append(value).append(suffix)

fun newBuilderWithTwoStrings(prefix: String?, suffix: String?): StringBuilder =
    StringBuilder().append(prefix).append(suffix)

fun newBuilderWithIntStringIntString(prefix: String?, first: Int, middle: String?, second: Int, suffix: String?): StringBuilder =
    StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix)

/**
 * Lowercase hex with no leading zeros and no prefix, so 255 appends "ff" and -1 appends
 * "ffffffff".
 */
fun appendHex(value: Int, builder: StringBuilder): String {
    builder.append(Integer.toHexString(value))
    return builder.toString()
}

fun appendExceptionLabel(recyclerView: RecyclerView, builder: StringBuilder): String {
    builder.append(recyclerView.exceptionLabel())
    return builder.toString()
}

fun appendObjectAndStrings(first: fw, builder: StringBuilder, second: String?, third: String?): String {
    builder.append(first.toString())
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

fun appendStringKeyAndStrings(first: StringKey, builder: StringBuilder, second: String?, third: String?): String {
    builder.append(first.toString())
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

fun appendStringCharString(builder: StringBuilder, first: String?, second: Char, third: String?) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
}

/**
 * The size is only the starting capacity and the builder still grows past it, but a negative size
 * throws NegativeArraySizeException.
 */
fun buildSizedString(size: Int, first: String?, second: Int): String =
    StringBuilder(size).append(first).append(second).toString()

fun buildSizedStringThree(size: Int, first: String?, second: String?, third: String?): String =
    StringBuilder(size).append(first).append(second).append(third).toString()

/**
 * A null text counts as "null", so stringLengthPlus(null, 2) is 4 + 2 = 6.
 */
fun stringLengthPlus(text: String?, extra: Int): Int = text.toString().length + extra

fun newHashMapWithPair(key: String?, value: String?): HashMap<String?, String?> =
    HashMap<String?, String?>().also { map ->
        map[key] = value
        map.toString()
    }

/**
 * HashMap allows a null key, and if both keys are equal the second put overwrites the first,
 * leaving one entry holding secondValue.
 */
fun newHashMapWithTwoPairs(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): HashMap<String?, String?> =
    HashMap<String?, String?>().apply {
        put(firstKey, firstValue)
        put(secondKey, secondValue)
    }

fun newHashMapWithTwoPairsChecked(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): HashMap<String?, String?> =
    HashMap<String?, String?>().also { map ->
        map[firstKey] = firstValue
        map[secondKey] = secondValue
        map.toString()
    }

fun putTwoPairs(map: HashMap<String?, String?>, firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?) {
    map[firstKey] = firstValue
    map[secondKey] = secondValue
    map.toString()
}

/**
 * The same list instance is stored and returned, so anything the caller adds to the list shows up
 * in the map; any earlier value under the key is replaced.
 */
fun putNewListInLinkedMap(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map[key] = list
    return list
}

fun putNewListInMap(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    map[key] = list
    return list
}

/**
 * A null text makes this false rather than throwing.
 */
fun textViewEqualsIgnoreCase(view: TextView, text: String?): Boolean =
    view.text.toString().equals(text, ignoreCase = true)

/**
 * Worked example: (10 - 2) * 3 + 1 = 25.
 */
fun scaleAndOffset(value: Float, subtract: Float, multiplier: Float, offset: Float): Float =
    (value - subtract) * multiplier + offset

/**
 * The three-way sum wraps on 32-bit overflow before it is handed on, so the result depends on the
 * wrapped value.
 */
fun rotateLeftSum(first: Int, second: Int, third: Int, distance: Int): Int =
    NTLMEngineImpl.rotintlft(first + second + third, distance)

/**
 * Shape is one of the GradientDrawable shape constants; the corner radius only shows on a
 * RECTANGLE shape.
 */
fun createRoundedDrawable(shape: Int, cornerRadius: Float): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.setShape(shape)
    drawable.setCornerRadius(cornerRadius)
    return drawable
}

/**
 * HttpGet throws IllegalArgumentException for a URL that is not a valid URI; setHeader replaces
 * any earlier header with the same name.
 */
fun createGetRequest(url: String, headerName: String?, headerValue: String?): HttpGet {
    val request = HttpGet(url)
    request.setHeader(headerName, headerValue)
    return request
}

fun createStringBundle(key: String?, value: String?): Bundle = Bundle().apply { putString(key, value) }

fun createContentValues(key: String?, value: String?): ContentValues {
    val values = ContentValues()
    values.put(key, value)
    return values
}

fun createContentValuesWithTwoPairs(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): ContentValues {
    val values = ContentValues()
    values.put(firstKey, firstValue)
    values.put(secondKey, secondValue)
    return values
}

/**
 * The intent carries only the action, with no package or extras, so any receiver registered for
 * that action can get it.
 */
fun sendBroadcastAction(action: String?, context: Context) {
    val intent = Intent(action)
    context.sendBroadcast(intent)
}

/**
 * The receiver stays registered with the activity until the caller unregisters it.
 */
fun registerActionReceiver(action: String?, activity: FragmentActivity, receiver: BroadcastReceiver) {
    activity.registerReceiver(receiver, IntentFilter(action))
}

/**
 * The canvas is brought back to saveCount between the two marker calls; saveCount must come from
 * an earlier save on the same canvas.
 */
fun restoreCanvasInFinally(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
    InlineMarker.finallyStart(startMarker)
    canvas.restoreToCount(saveCount)
    InlineMarker.finallyEnd(endMarker)
}

fun cancelChannelInFinally(startMarker: Int, channel: ReceiveChannel<*>, cause: Throwable?, endMarker: Int) {
    InlineMarker.finallyStart(startMarker)
    channel.cancelConsumed(cause)
    InlineMarker.finallyEnd(endMarker)
}

fun configureProperty(builder: DeviceProperty.Builder, configurator: BlueRock, minimumAppVersion: String?, availableInBootloader: Boolean): DeviceProperty.Builder =
    builder.blueRock(configurator)
        .minSupportedAppVersion(minimumAppVersion)
        .availableInBootloader(availableInBootloader)

fun buildDefaultSetting(builder: DeviceSettingBuilder, id: SettingId): DeviceSetting =
    builder.newBuilder(id).defaultRead().defaultWrite().build()

/**
 * Returns the array size after the put.
 */
fun putAbbreviation(abbreviation: String?, text: String?, array: AbbreviationArray, key: Int): Int {
    array.put(key, AbbreviationArray.Abbreviation(abbreviation, text))
    return array.size()
}

fun RecyclerView.applyDefaultItemAnimator() {
    itemAnimator = DefaultItemAnimator()
}

/**
 * Worked example: 2.multiplyAddSum(3, 4, 5) = (2 + 3) * 4 + 5 = 25.
 */
fun Int.multiplyAddSum(left: Int, right: Int, addend: Int): Int = (this + left) * right + addend

/**
 * An index outside the sequence throws IndexOutOfBoundsException before the mapper runs.
 */
fun CharSequence.elementAtInt(index: Int, mapper: (Char) -> Any?): Any? = mapper(this[index])

/**
 * Only a negative offset can reach an element: -1 gives the last one, while 0 or more, or an
 * offset below -size, throws IndexOutOfBoundsException.
 */
fun List<*>.getAtSizeOffset(offset: Int): Any? = this[size + offset]

/**
 * The mapper gets the element as an unsigned value; an index out of range throws before the mapper
 * is called, and the same holds for the three helpers below.
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnUByteAt(array: UByteArray, index: Int, mapper: (UByte) -> Any?): Any? = mapper(array[index])

@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnUIntAt(array: UIntArray, index: Int, mapper: (UInt) -> Any?): Any? = mapper(array[index])

@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnULongAt(array: ULongArray, index: Int, mapper: (ULong) -> Any?): Any? = mapper(array[index])

@OptIn(ExperimentalUnsignedTypes::class)
fun invokeOnUShortAt(array: UShortArray, index: Int, mapper: (UShort) -> Any?): Any? = mapper(array[index])

/**
 * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name and throws
 * IllegalArgumentException for anything else, so a badly stored session colour fails here and in
 * each helper below.
 */
fun SessionManager.applyFunTopTextToButton(button: Button) {
    button.setTextColor(Color.parseColor(getFunTopTextColor()))
}

fun SessionManager.applyTopTextToButton(button: Button) {
    button.setTextColor(Color.parseColor(getTopTextColor()))
}

fun SessionManager.applyTopTextToBold(view: BoldTextView) {
    view.setTextColor(Color.parseColor(getTopTextColor()))
}

fun SessionManager.applyTopBackColor(drawable: GradientDrawable) {
    drawable.setColor(Color.parseColor(getTopBackColor()))
}

fun SessionManager.applyFunTopTextToText(view: TextView) {
    view.setTextColor(Color.parseColor(getFunTopTextColor()))
}

fun SessionManager.applyFunTopBackColor(drawable: GradientDrawable) {
    drawable.setColor(Color.parseColor(getFunTopBackColor()))
}

fun SessionManager.applyTopTextColorFilter(view: ImageView) {
    view.setColorFilter(Color.parseColor(getTopTextColor()))
}

fun SessionManager.applyTopTextToText(view: TextView) {
    view.setTextColor(Color.parseColor(getTopTextColor()))
}

/**
 * The top text colour is used as the view's background here, not the top background colour.
 */
fun SessionManager.applyTopTextBackground(view: View) {
    view.setBackgroundColor(Color.parseColor(getTopTextColor()))
}

/**
 * The first !! throws if the fragment has no activity, and the second throws if the intent has no
 * string extra for the key.
 */
fun Fundrising_Home_Fragment.isIntentExtraEqual(key: String?, text: String?): Boolean =
    activity!!.intent.getStringExtra(key)!!.equals(text, ignoreCase = true)

fun joinStringFragment(prefix: String?, fragment: Fragment?) {
    val temporary = prefix + fragment
}

/**
 * The id is sent as a decimal string parameter; the URL is built first, then the API is called,
 * then the raw response is read into responseType.
 */
fun fetchLinkedInResponse(id: Int, builder: LinkedInApiUrls.LinkedInApiUrlBuilder, fieldName: String?, client: BaseLinkedInApiClient, responseType: Class<*>): Any? =
    client.readResponse(responseType, client.callApiMethod(builder
        .withParameter(fieldName, id.toString())
        .buildUrl()))

/**
 * The set and map are passed on without a type check, so elements of the wrong type only fail
 * later, when the builder uses them.
 */
fun buildLinkedInUrl(client: BaseLinkedInApiClient, urlSuffix: String?, fieldName: String?, fields: Set<*>, parameters: Map<*, *>): LinkedInApiUrls.LinkedInApiUrlBuilder =
    client.createLinkedInApiUrlBuilder(urlSuffix)
        .withFieldEnumSet(fieldName, uncheckedCast(fields))
        .withParameterEnumMap(uncheckedCast(parameters))

// Hands untyped collections to builder methods that declare generic parameter types.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T

/**
 * Returns the finished URL string, not the builder, so no more fields can be added.
 */
fun buildLinkedInUrlWithField(client: BaseLinkedInApiClient, urlSuffix: String?, field: String?, value: String?): String =
    client.createLinkedInApiUrlBuilder(urlSuffix)
        .withField(field, value)
        .buildUrl()

/**
 * Throws Resources.NotFoundException if drawableId names no drawable.
 */
fun setImageFromResource(context: Context, drawableId: Int, imageView: ImageView) {
    imageView.setImageDrawable(context.resources.getDrawable(drawableId))
}

/**
 * The parcel is recycled here, so the caller must not read from it again; a null binder makes
 * asInterface return null.
 */
fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
    val value = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    parcel.recycle()
    return value
}

/**
 * The inflater takes its context from parent, while the view is inflated against root, which can
 * be a different group; when attachToRoot is true and root is not null, the returned view is root,
 * not the inflated layout.
 */
fun inflateView(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)

/**
 * The caller owns the returned cursor and must close it.
 */
fun queryAdvertisements(sessionManager: SessionManager, databaseHandler: SQLiteDatabaseHandler, key: String?): Cursor {
    val advertisements = databaseHandler.getAdvertiesMentData(key, sessionManager.getMenuid())
    advertisements.count
    return advertisements
}

/**
 * toInt keeps the bit pattern, so values above Int.MAX_VALUE turn negative: 4294967295u gives -1,
 * and with a delta of 1 the result is 0.
 */
fun addUInt(value: UInt, delta: Int): Int = value.toInt() + delta

/**
 * A missing key gives a null element, and reading asFloat from it throws; a value that is not
 * numeric throws as well.
 */
fun JsonObject.getJsonFloat(key: String?): Float? = get(key).asFloat

/**
 * As with getJsonFloat, a missing or non-numeric property throws instead of returning null.
 */
fun Feature.getFeatureFloat(key: String?): Float? = getProperty(key).asFloat

fun addAvailableDescriptor(major: Int, minor: Int, builder: PropertyDescriptor.Builder, propertyDescriptors: MutableList<Any?>) {
    // The descriptor is marked as available from version major.minor, for example 4.2 when major
    // is 4 and minor is 2, and is appended at the end of the list.
    propertyDescriptors.add(builder.availableFrom(Version(major, minor)).build())
}

/**
 * The message is passed unchanged through the call chain on source; the three log helpers differ
 * only in the middle call.
 */
fun logInfoMessage(source: zzfl, message: String?) {
    source.zzat().zzb().zza(message)
}

fun logErrorMessage(source: zzfl, message: String?) {
    source.zzat().zze().zza(message)
}

fun logDebugMessage(source: zzfl, message: String?) {
    source.zzat().zzk().zza(message)
}

@Throws(IOException::class, XmlPullParserException::class)
fun warnAndSkipSubTree(message: String?, detail: String?, logger: Logger, parser: XmlPullParser) {
    // The warning is logged before skipping, so it is written even if skipSubTree throws; a null
    // message or detail is printed as "null".
    logger.warning(message + detail)
    XppUtils.skipSubTree(parser)
}
