/*
 * Adds spacing between RecyclerView grid cells, rereading the column count from a
 * GridLayoutManager on every offset query and splitting each gap between neighbouring cells.
 */
package com.cmcm.cmgame.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  public int horizontalSpacing;  // 列间距
  public int verticalSpacing;  // 行间距
  public int spanCount;

  // 构造方法传入对应间距值
  public GridSpacingItemDecoration(int verticalSpacing, int horizontalSpacing) {
    // Arguments come vertical first, then horizontal.
    this.verticalSpacing = verticalSpacing;
    this.horizontalSpacing = horizontalSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (parent.getLayoutManager() instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    }

    // 设置上下间距
    outRect.bottom = outRect.top = verticalSpacing/2;

    // With horizontalSpacing 20 and three columns, space is 10. The first column gets right 10,
    // the middle gets left and right 5, and the last gets left 10, so each gap is 15. The column
    // is the position modulo spanCount, which assumes single-span items.
    int space = horizontalSpacing/2;

    if (space <= 0) {
      return;
    }

    // 每行第一项只设右间距
    if (spanCount <= 0 || position%spanCount == 0) {
      outRect.right = space;
    } else if (!(spanCount > 0 && (position+1) % spanCount == 0)) {
      // 占一列的中间项左右间距相同
      outRect.right = outRect.left = space/2;
    } else {
      // 每行最后一项只设左间距
      outRect.left = space;
    }
  }
}
