package app.animation;

/**
 * Fluent builder that animates several properties of one view together. Each call queues a
 * target value; the queued properties start together on the next frame.
 */
public abstract class AnimationBuilder {

    /**
     * @param duration length in milliseconds; negative values throw
     */
    public abstract AnimationBuilder setDuration(long duration);

    public abstract AnimationBuilder alpha(float value);

    public abstract AnimationBuilder scaleX(float value);

    public abstract AnimationBuilder scaleY(float value);

    public abstract AnimationBuilder rotation(float value);

    public abstract AnimationBuilder rotationY(float value);
}
