// Stand-in for material-dialogs' DialogAction (com.afollestad.materialdialogs): names the dialog
// button a callback came from or a lookup asks for.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
