package org.normelor.lib.fragmentManager;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

import com.cysavan.magiclens.R;

/**
 * Replaces the first fragment by the second one in a container, with a transition animation.
 */
public class FragmentTransactionExtended {

    /** Horizontal slide: the new fragment comes in from the right. */
    public static final int SLIDE_HORIZONTAL = 7;

    private FragmentTransaction mFragmentTransaction;
    private Fragment mSecondFragment;
    private int mContainerID;

    /**
     * @param context           host context
     * @param fragmentTransaction transaction to fill and commit
     * @param firstFragment     fragment shown now, replaced in the container
     * @param secondFragment    fragment to show
     * @param containerID       container view id
     */
    public FragmentTransactionExtended(Context context, FragmentTransaction fragmentTransaction,
                                       Fragment firstFragment, Fragment secondFragment, int containerID) {
        this.mFragmentTransaction = fragmentTransaction;
        this.mSecondFragment = secondFragment;
        this.mContainerID = containerID;
    }

    /**
     * Sets the animators for the transition type; a type without animators switches without one.
     */
    public void addTransition(int transitionType) {
        switch (transitionType) {
            case SLIDE_HORIZONTAL:
                mFragmentTransaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in,
                        R.animator.slide_fragment_horizontal_left_out,
                        R.animator.slide_fragment_horizontal_left_in,
                        R.animator.slide_fragment_horizontal_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the container's content with the second fragment on the back stack, so Back
     * returns to the first.
     */
    public void commit() {
        mFragmentTransaction.replace(mContainerID, mSecondFragment);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }
}
