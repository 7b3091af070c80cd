// Stand-in for PinLockView's PinLockListener (com.andrognito.pinlockview): the callbacks a PIN pad
// reports to as digits are typed and deleted.
package com.andrognito.pinlockview;

public interface PinLockListener {

    /**
     * The PIN has reached the pad's PIN length.
     */
    void onComplete(String pin);

    /**
     * The last digit was deleted.
     */
    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
