/*
 * When run, starts the owner's current fourth-bubble animator, unless stop() has set the cancelled
 * flag meanwhile.
 */
package com.ralnevo.privateme.battery.chargescreen;

final class StartFourthBubbleTask implements Runnable {
    final ChargingBubbleAnimator owner;

    StartFourthBubbleTask(ChargingBubbleAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.cancelled) {
            owner.fourthAnimator.start();
        }
    }
}
