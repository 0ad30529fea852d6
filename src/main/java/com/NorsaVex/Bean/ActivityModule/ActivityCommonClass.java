/*
 * Carries one feed post with its survey options and likes, and writes it to and rebuilds it from a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * ten strings, then a count and three strings per option, then a count and three strings per like.
 * A new field has to go in at the same place in both, or every value after it is read into the
 * wrong field.
 */
package com.NorsaVex.Bean.ActivityModule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One post of the activity feed (internal or social). postType "5" is an advert, "6" a survey.
 * Filled by Gson from the feed's "data" items; passed to the survey dialogs as a Parcelable.
 */
public class ActivityCommonClass implements Parcelable {

    /**
     * The empty-string defaults apply when an object is built through the no-arg constructor;
     * after unparcelling a field can still be null, since readString returns null for a null
     * written string.
     */
    public String id = "";
    public String postType = "";
    public String name = "";
    public String message = "";
    public String image = "";
    public String time = "";
    public String ans_submitted = "";
    public String advertUrl = "";
    public String question = "";
    public String selected_option = "";
    public ArrayList<SurveyOption> options = new ArrayList<>();
    public ArrayList<InternalLike> likes = new ArrayList<>();

    public static class SurveyOption {
        public String id = "";
        public String option = "";
        /**
         * votes is kept as text, with "0" as its default.
         */
        public String votes = "0";
    }

    /**
     * Declared because adding the Parcel constructor removes the implicit no-arg one.
     */
    public ActivityCommonClass() {
    }

    protected ActivityCommonClass(Parcel in) {
        id = in.readString();
        postType = in.readString();
        name = in.readString();
        message = in.readString();
        image = in.readString();
        time = in.readString();
        ans_submitted = in.readString();
        advertUrl = in.readString();
        question = in.readString();
        selected_option = in.readString();
        // The count written first says how many option groups follow; e.g. 2 means six strings are
        // read into two options.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            SurveyOption option = new SurveyOption();
            option.id = in.readString();
            option.option = in.readString();
            option.votes = in.readString();
            options.add(option);
        }
        // The same variable is reused for the likes count, which is read only after every option
        // string.
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            InternalLike like = new InternalLike();
            like.name = in.readString();
            like.companyName = in.readString();
            like.logo = in.readString();
            likes.add(like);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(postType);
        dest.writeString(name);
        dest.writeString(message);
        dest.writeString(image);
        dest.writeString(time);
        dest.writeString(ans_submitted);
        dest.writeString(advertUrl);
        dest.writeString(question);
        dest.writeString(selected_option);
        // A null list writes count 0, so reading back gives an empty list, not null.
        dest.writeInt(options == null ? 0 : options.size());
        if (options != null) {
            for (SurveyOption option : options) {
                dest.writeString(option.id);
                dest.writeString(option.option);
                dest.writeString(option.votes);
            }
        }
        dest.writeInt(likes == null ? 0 : likes.size());
        if (likes != null) {
            for (InternalLike like : likes) {
                dest.writeString(like.name);
                dest.writeString(like.companyName);
                dest.writeString(like.logo);
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling, and it calls the Parcel
     * constructor.
     */
    public static final Creator<ActivityCommonClass> CREATOR = new Creator<ActivityCommonClass>() {
        @Override
        public ActivityCommonClass createFromParcel(Parcel in) {
            return new ActivityCommonClass(in);
        }

        @Override
        public ActivityCommonClass[] newArray(int size) {
            return new ActivityCommonClass[size];
        }
    };
}
