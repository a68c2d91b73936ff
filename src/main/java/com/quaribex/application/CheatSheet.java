/*
 * Attaches long-press hints to views: each setup overload installs a long-click listener that
 * shows a short toast next to the view, differing only in where the text comes from, and remove
 * clears the view's long-click listener. showCheatSheet places the toast above the view unless the
 * view sits too close to the top of the screen.
 */
package com.quaribex.application;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class CheatSheet {
    private static final int ESTIMATED_TOAST_HEIGHT_DIPS = 48;

    /**
     * The content description is read at each long press, so later changes to it are shown.
     */
    public static void setup(View view) {
        view.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return showCheatSheet(view, view.getContentDescription());
                    }
                }
        );
    }

    public static void setup(final View view, final int textResId) {
        view.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View anchor) {
                        // The resource is resolved on each long press through the pressed view's
                        // context.
                        return showCheatSheet(anchor, anchor.getContext().getString(textResId));
                    }
                }
        );
    }

    public static void setup(final View view, final CharSequence contentDescription) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View anchor) {
                return showCheatSheet(anchor, contentDescription);
            }
        });
    }


    public static void remove(View view) {
        view.setOnLongClickListener(null);
    }

    private static boolean showCheatSheet(View view, CharSequence message) {
        // Returning false leaves the long click unconsumed when the text is null or empty.
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        int[] screenPos = new int[2]; // origin (0,0) is top-left
        Rect displayFrame = new Rect();
        view.getLocationOnScreen(screenPos);
        view.getWindowVisibleDisplayFrame(displayFrame);

        Context context = view.getContext();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int viewCenterX = screenPos[0] + viewWidth / 2;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int estimatedToastHeight = (int) ( ESTIMATED_TOAST_HEIGHT_DIPS
                * context.getResources().getDisplayMetrics().density);

        Toast cheatSheet = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Example: density 2 gives a 96 px estimate; a 96 px tall view at screen y 50 under a
        // frame top of 48 goes below at y offset 50-48+96 = 98, while one at y 500 goes above at
        // 500-48-96 = 356. A view centred at x 300 on a 1080 px screen gets x offset 300-540 =
        // -240 from the centre gravity.
        boolean showBelow = screenPos[1] < estimatedToastHeight;
        if (showBelow) {
            // Show below
            // Offsets are after decorations (e.g. status bar) are factored in
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - screenWidth / 2,
                    screenPos[1] - displayFrame.top + viewHeight);
        } else {
            // Show above
            // Offsets are after decorations (e.g. status bar) are factored in
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - screenWidth / 2,
                    screenPos[1] - displayFrame.top - estimatedToastHeight);
        }
        cheatSheet.show();
        return true;
    }

}
