// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer: changes a child view by its
// offset from the centre, in item sizes (0 in the middle, -1 / +1 one item away).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
