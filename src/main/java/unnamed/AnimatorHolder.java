/*
 * Mutable holder for one optional Animator, null until assigned.
 */
package unnamed;

import android.animation.Animator;

import androidx.annotation.Nullable;

public class AnimatorHolder {

    @Nullable
    public Animator animator;

}
