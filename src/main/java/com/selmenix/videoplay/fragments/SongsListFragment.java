package com.selmenix.videoplay.fragments;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Not shown anywhere; MainActivity implements its listener.
 */
public class SongsListFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
