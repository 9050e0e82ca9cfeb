// Stand-in for DiscreteScrollView's DSVOrientation: the scroll direction of a DiscreteScrollView.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
