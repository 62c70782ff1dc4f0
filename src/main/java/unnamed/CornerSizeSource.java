package unnamed;

import android.graphics.RectF;

/** Gives a corner size for the bounds of a shape. */
public interface CornerSizeSource {
    float getCornerSize(RectF bounds);
}
