/*
 * Animates a view's transform and alpha values toward targets. Each setter queues one operation
 * per property, and every operation queued before the posted runnable runs starts together on one
 * ValueAnimator. An operation stores the property's current value and the distance to the target.
 * The shared ListenerProxy writes start plus delta times the animated fraction on every frame. The
 * map from running animator to OperationGroup is the shared state: a new request for a property
 * strips that property from running groups, and the first group left with no properties is
 * cancelled.
 */
package app.animation;

import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import android.animation.Animator;
import android.animation.ValueAnimator;
import app.view.ViewPropertyHelper;

/**
 * Implementation of AnimationBuilder that animates view properties through a ViewPropertyHelper,
 * running each batch of queued property changes on a single ValueAnimator.
 */
class ViewPropertyAnimatorImpl extends AnimationBuilder {

    /**
     * Held weakly so a pending animation does not keep the view alive; once the view is collected,
     * no batch is posted and invalidation is skipped.
     */
    private final WeakReference<View> viewRef;
    /**
     * All property reads and writes go through this wrapper, chosen by the bit constants in
     * getPropertyValue and setPropertyValue.
     */
    private final ViewPropertyHelper viewHelper;


    ViewPropertyAnimatorImpl(View view) {
        viewRef = new WeakReference<View>(view);
        viewHelper = ViewPropertyHelper.wrap(view);
    }

    @Override
    public AnimationBuilder setDuration(long duration) {
        // Zero is accepted; only negative values are rejected, before anything is stored.
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    duration);
        }
        // The flag lets startPendingAnimations keep the ValueAnimator's default duration until one
        // is set; the value applies to batches started after this call, not to ones already
        // running.
        hasDuration = true;
        this.duration = duration;
        return this;
    }


    @Override
    public AnimationBuilder alpha(float value) {
        // 512 is the alpha bit in getPropertyValue and setPropertyValue; the setters below pass 4,
        // 8, 16 and 64 for scaleX, scaleY, rotation and rotationY.
        queueOperation(512, value);
        return this;
    }

    @Override
    public AnimationBuilder scaleX(float value) {
        queueOperation(4, value);
        return this;
    }

    @Override
    public AnimationBuilder scaleY(float value) {
        queueOperation(8, value);
        return this;
    }

    @Override
    public AnimationBuilder rotation(float value) {
        queueOperation(16, value);
        return this;
    }

    @Override
    public AnimationBuilder rotationY(float value) {
        queueOperation(64, value);
        return this;
    }

    /**
     * Operations queued since the last batch started; startPendingAnimations copies this list and
     * then empties it.
     */
    ArrayList<PropertyOperation> pendingOperations = new ArrayList<PropertyOperation>();
    private long startDelay = 0;
    private boolean hasStartDelay = false;
    private long duration;
    private boolean hasDuration = false;
    private boolean hasInterpolator = false;
    private Interpolator interpolator;
    private Animator.AnimatorListener listener = null;
    /**
     * A single proxy serves every animator and finds each animator's operations through
     * propertyGroups.
     */
    private ListenerProxy listenerProxy = new ListenerProxy();
    /**
     * Posted to the view after each queued operation. Removing it first leaves one posted runnable
     * for several calls in one pass, such as alpha(0f).scaleX(2f), so both end up on one animator.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            startPendingAnimations();
        }
    };
    /**
     * Maps each started animator to the properties it still drives; entries are added when a batch
     * starts and removed in onAnimationEnd.
     */
    private HashMap<Animator, OperationGroup> propertyGroups = new HashMap<Animator, OperationGroup>();

    /**
     * The delta is measured from the value the view has when the call is made. Example: with alpha
     * at 0.25, alpha(1f) gives start 0.25 and delta 0.75, so at fraction 0.5 the view gets 0.625.
     */
    private void queueOperation(int propertyConstant, float value) {
        float currentValue = getPropertyValue(propertyConstant);
        float delta = value - currentValue;

        queueDelta(propertyConstant, currentValue, delta);
    }

    private void queueDelta(int propertyConstant, float startValue, float delta) {
        if (propertyGroups.size() > 0) {
            Animator animatorToCancel = null;
            Set<Animator> runningAnimators = propertyGroups.keySet();
            for (Animator runningAnim : runningAnimators) {
                OperationGroup operationGroup = propertyGroups.get(runningAnim);
                boolean cancel = operationGroup.removeProperty(propertyConstant);
                // Only a group that just lost this property and has no bits left is cancelled, and
                // the loop stops at the first such group; groups that keep other bits run on
                // without this property.
                if (cancel && operationGroup.propertyMask == 0) {
                    // No more properties being animated by this animation. Cancel it.
                    animatorToCancel = runningAnim;
                    break;
                }
            }
            // Cancelling waits until after the loop because a cancelled animator can reach
            // onAnimationEnd, which removes it from propertyGroups while its key set is being
            // iterated.
            if (animatorToCancel != null) {
                animatorToCancel.cancel();
            }
        }
        PropertyOperation operation = new PropertyOperation(propertyConstant, startValue, delta);
        pendingOperations.add(operation);
        // With the view gone nothing is posted, so the operation stays in pendingOperations.
        View v = viewRef.get();
        if (v != null) {
            v.removeCallbacks(updateRunnable);
            v.post(updateRunnable);
        }
    }

    /**
     * Each property bit maps to one helper getter; an unknown bit reads as 0.
     */
    private float getPropertyValue(int property) {
        switch (property) {
            case 1:
                return viewHelper.getTranslationX();
            case 2:
                return viewHelper.getTranslationY();
            case 4:
                return viewHelper.getScaleX();
            case 8:
                return viewHelper.getScaleY();
            case 16:
                return viewHelper.getRotation();
            case 32:
                return viewHelper.getRotationX();
            case 64:
                return viewHelper.getRotationY();
            case 128:
                return viewHelper.getX();
            case 256:
                return viewHelper.getY();
            case 512:
                return viewHelper.getAlpha();
        }
        return 0;
    }

    /**
     * An unknown bit is ignored, so its operation changes nothing on the view.
     */
    private void setPropertyValue(int property, float value) {
        switch (property) {
            case 1:
                viewHelper.setTranslationX(value);
                break;
            case 2:
                viewHelper.setTranslationY(value);
                break;
            case 4:
                viewHelper.setScaleX(value);
                break;
            case 8:
                viewHelper.setScaleY(value);
                break;
            case 16:
                viewHelper.setRotation(value);
                break;
            case 32:
                viewHelper.setRotationX(value);
                break;
            case 64:
                viewHelper.setRotationY(value);
                break;
            case 128:
                viewHelper.setX(value);
                break;
            case 256:
                viewHelper.setY(value);
                break;
            case 512:
                viewHelper.setAlpha(value);
                break;
        }
    }


    /**
     * One property's animation: the value it starts from and the distance added over the full
     * fraction range.
     */
    private static class PropertyOperation {
        int property;
        float startValue;
        float delta;

        PropertyOperation(int property, float startValue, float delta) {
            this.property = property;
            this.startValue = startValue;
            this.delta = delta;
        }
    }

    /**
     * The properties one animator still drives: propertyMask has a bit for each property in
     * operations, and the list is the batch copy made in startPendingAnimations.
     */
    private static class OperationGroup {
        int propertyMask;
        ArrayList<PropertyOperation> operations;

        OperationGroup(int propertyMask, ArrayList<PropertyOperation> operations) {
            this.propertyMask = propertyMask;
            this.operations = operations;
        }

        /**
         * Returns true only when the bit is set and a matching operation is found. It removes the
         * first such operation, clears the bit and returns at once, so the cached count is not
         * used after the removal.
         */
        boolean removeProperty(int property) {
            if ((propertyMask & property) != 0 && operations != null) {
                int count = operations.size();
                for (int i = 0; i < count; ++i) {
                    PropertyOperation operation = operations.get(i);
                    if (operation.property == property) {
                        operations.remove(i);
                        propertyMask &= ~property;
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Only the animated fraction is used, so the animator's own float value does not matter; start
     * delay, duration and interpolator are applied only when their flags are set.
     */
    private void startPendingAnimations() {
        // Animate all pending properties together, in the same animator
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f);
        int propertyMask = 0;
        // The batch gets its own copy so that the cleared pendingOperations can collect the next
        // batch while this animator keeps its list.
        ArrayList<PropertyOperation> originalOperations =
                (ArrayList<PropertyOperation>)pendingOperations.clone();
        pendingOperations.clear();
        int operationCount = originalOperations.size();
        // Example: a batch of alpha and scaleX gives a mask of 512 | 4 = 516.
        for (int i = 0; i < operationCount; ++i) {
            PropertyOperation operation = originalOperations.get(i);
            propertyMask |= operation.property;
        }
        // The group is registered before start so the first update and end callbacks can find it.
        propertyGroups.put(animator, new OperationGroup(propertyMask, originalOperations));
        animator.addUpdateListener(listenerProxy);
        animator.addListener(listenerProxy);
        if (hasStartDelay) {
            animator.setStartDelay(startDelay);
        }
        if (hasDuration) {
            animator.setDuration(duration);
        }
        if (hasInterpolator) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }

    /**
     * Forwards lifecycle events to listener when one is set, and applies property values on each
     * frame.
     */
    private class ListenerProxy implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationStart(Animator animator) {
            if (listener != null) {
                listener.onAnimationStart(animator);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            if (listener != null) {
                listener.onAnimationCancel(animator);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            if (listener != null) {
                listener.onAnimationRepeat(animator);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The fraction already includes the interpolator, so an interpolator that overshoots
            // can carry values past the target.
            float fraction = animation.getAnimatedFraction();
            OperationGroup operationGroup = propertyGroups.get(animation);
            // Any animated property other than alpha: redraw the view
            if ((operationGroup.propertyMask & 0x1ff) != 0) {
                View view = viewRef.get();
                if (view != null) {
                    view.invalidate();
                }
            }
            ArrayList<PropertyOperation> operations = operationGroup.operations;
            if (operations != null) {
                int operationCount = operations.size();
                for (int i = 0; i < operationCount; ++i) {
                    PropertyOperation operation = operations.get(i);
                    // Example: rotation starting at 0 with delta 90 becomes 22.5 at fraction 0.25.
                    float value = operation.startValue + operation.delta * fraction;
                    setPropertyValue(operation.property, value);
                }
            }
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }

        /**
         * Runs after normal ends and, following onAnimationCancel, for cancelled animators that
         * had started. The group is dropped here, and listener is cleared once no animator
         * remains.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            if (listener != null) {
                listener.onAnimationEnd(animator);
            }
            propertyGroups.remove(animator);
            if (propertyGroups.isEmpty()) {
                listener = null;
            }
        }
    }
}
