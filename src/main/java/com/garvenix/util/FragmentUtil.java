/*
 * Helpers over a support FragmentManager. One shows a fragment in a container within a single
 * transaction, adding it on first use and hiding others. The other finds a fragment by tag or by
 * exact class.
 */
package com.garvenix.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtil {
    
    /**
     * Adds newFrag under its class name as tag when the manager does not yet hold it, otherwise
     * just shows it. Then it hides the given fragment, or every other fragment when hide is null.
     * It does nothing when fm is null or newFrag is the same object as hide.
     */
    public static void showFragment(FragmentManager fm, int containerViewId,
            Fragment newFrag, Fragment hide) {
        if (fm == null || newFrag == hide) {
            return;
        }
        FragmentTransaction tran = fm.beginTransaction();
        // A null fragment list means nothing has been added yet, so the fragment is added rather
        // than shown.
        if (fm.getFragments() == null || !fm.getFragments().contains(newFrag)) {
            tran.add(containerViewId, newFrag, newFrag.getClass().getName() ).show(newFrag);
        } else {
            tran.show(newFrag);
        }
        if (hide == null) {
            //隐藏处newFrag以外的所有fragment
            List<Fragment> fraglist = fm.getFragments();
            if (fraglist != null) {
                for (Fragment frag:fraglist) {
                    if (frag != null && frag != newFrag) {
                        tran.hide(frag);
                    }
                }
            }
        } else {
            tran.hide(hide);
        }
        // Allowing state loss lets this commit run even after the activity has saved its state,
        // where a plain commit would throw.
        tran.commitAllowingStateLoss();
    }

    /**
     * With a tag, returns whatever fragment is registered under it. Without one, it scans the list
     * from the end, so the last entry whose runtime class name equals clazz's name wins, and
     * subclasses do not match. Returns null for a null manager or when nothing matches.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragment(Class<T> clazz, String tag,
            FragmentManager manager) {
        T fragment = null;
        if (manager != null) {
            T f = null;
            if (tag != null) {
               f = (T) manager.findFragmentByTag(tag); 
            } else {
                List<Fragment> fraglist = manager.getFragments();
                if (fraglist == null) {
                    return fragment;
                }
                for (int i =fraglist.size()-1; i>=0; i--) {
                   Fragment frag = fraglist.get(i);
                   if (frag instanceof Fragment && frag.getClass().getName().equals(clazz.getName())) {
                       f = (T)frag;
                       break;
                   }
                }
            }
            if (f != null) {
                fragment = f;
            }
        }
        return fragment;
    }

}
