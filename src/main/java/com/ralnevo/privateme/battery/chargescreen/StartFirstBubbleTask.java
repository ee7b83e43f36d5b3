/*
 * When run, starts the owner's current first-bubble animator, unless stop() has set the cancelled
 * flag meanwhile.
 */
package com.ralnevo.privateme.battery.chargescreen;

final class StartFirstBubbleTask implements Runnable {
    final ChargingBubbleAnimator owner;

    StartFirstBubbleTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.cancelled) {
            owner.firstAnimator.start();
        }
    }
}
