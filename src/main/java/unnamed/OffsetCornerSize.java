package unnamed;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.Arrays;

/**
 * A {@link CornerSizeSource} that modifies the corner size of a wrapped corner.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class OffsetCornerSize implements CornerSizeSource {
  public final CornerSizeSource wrapped;
  public final float offset;

  /**
   * Constructs a new {@link OffsetCornerSize} from the given offset and internal {@link
   * CornerSizeSource}.
   *
   * <p>If the internal corner size is also a {@link OffsetCornerSize}, the offsets are combined
   * and the internal corner size of the internal corner size is used.
   */
  public OffsetCornerSize(float offset, @NonNull CornerSizeSource internal) {
    // Flattens nested offsets so that wrapped is never itself an OffsetCornerSize. An offset of 2
    // over an offset of 3 becomes a single offset of 5.
    while (internal instanceof OffsetCornerSize) {
      offset += ((OffsetCornerSize) internal).offset;
      internal = ((OffsetCornerSize) internal).wrapped;
    }

    this.wrapped = internal;
    this.offset = offset;
  }

  /**
   * Returns the corner size calculated by the internal {@link CornerSizeSource} plus the
   * {@code offset}.
   *
   * <p>Number cannot be negative.
   */
  @Override
  public float getCornerSize(@NonNull RectF bounds) {
    // Clamped at zero: a wrapped size of 4 with an offset of -6 gives 0, not -2.
    return Math.max(0, wrapped.getCornerSize(bounds) + offset);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OffsetCornerSize)) {
      return false;
    }

    OffsetCornerSize other = (OffsetCornerSize) obj;
    // Because the constructor flattens chains, two chains with the same base and the same total
    // offset compare equal.
    return wrapped.equals(other.wrapped) && offset == other.offset;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {wrapped, offset});
  }
}
