/*
 * Callback pair for a dialog with two actions, one per side.
 */
package com.belvivan.common.ui.dialog;

public interface DialogClickListener {
    void doLeft();
    void doRight();
}
