// Stand-in for material-dialogs' Theme (com.afollestad.materialdialogs): light or dark dialog.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT,
    DARK
}
