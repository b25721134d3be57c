package com.selmenix.videoplay.fragments;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Not shown anywhere; MainActivity implements its listener.
 */
public class ArtistsFragment extends Fragment {

    public interface OnArtistsFragmentInteractionListener {
        void onArtistsFragmentInteraction(Uri uri);
    }
}
