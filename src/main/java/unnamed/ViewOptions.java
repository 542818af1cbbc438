package unnamed;

/**
 * How one element of a native ad template looks: its background, corners, visibility and enabled
 * state. Setters return this so the styles can chain them.
 */
public class ViewOptions {
    public int backgroundColor;
    public int cornerRadius;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean videoAutoPlay;

    public static ViewOptions create() {
        return new ViewOptions();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ViewOptions setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * In dp; 0 gives square corners.
     */
    public int getCornerRadius() {
        return cornerRadius;
    }

    public ViewOptions setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public ViewOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * For the media view's options: whether the template shows a media view.
     */
    public boolean hasMediaView() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ViewOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ViewOptions setVideoAutoPlay(boolean videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
        return this;
    }
}
