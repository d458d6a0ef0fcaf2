package com.sytaza.climbing.mantle;

/** Bridge from players to their mantle state. */
public interface MantlingPlayer {
    /**
     * MantleServer casts every ServerPlayer to this to reach its state.
     */
    MantleState studios307Climbing$getMantleState();
}
