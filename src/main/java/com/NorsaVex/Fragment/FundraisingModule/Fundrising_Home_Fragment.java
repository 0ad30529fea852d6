package com.NorsaVex.Fragment.FundraisingModule;

import androidx.fragment.app.Fragment;

// The fundraising screen belongs to the rest of the program; SharedHelpers.kt names the type only.
public class Fundrising_Home_Fragment extends Fragment {
}
