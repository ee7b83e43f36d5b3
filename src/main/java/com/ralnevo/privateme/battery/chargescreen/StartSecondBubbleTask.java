/*
 * When run, starts the owner's current second-bubble animator, unless stop() has set the cancelled
 * flag meanwhile.
 */
package com.ralnevo.privateme.battery.chargescreen;

final class StartSecondBubbleTask implements Runnable {
    final ChargingBubbleAnimator owner;

    StartSecondBubbleTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.cancelled) {
            owner.secondAnimator.start();
        }
    }
}
