/*
 * Holds the settings for copying entities near a player as public mutable fields with defaults.
 * Assignments are not checked, so ranges only hold after validate has run: it clamps the numeric
 * fields to fixed bounds and replaces a null single-item flag with true.
 */
package de.prirara.jumpduplicator.config;

public final class JumpDuplicatorConfig {
    public boolean enabled = true;
    public double radius = 16.0D;
    public double verticalOffset = 1.0D;

    /**
     * Number of validated copies created per nearby supported entity.
     * The real per-jump limit is still maximumEntitiesPerJump.
     */
    public int duplicationAmount = 1;

    public int cooldownTicks = 1;
    public int maximumEntitiesPerJump = 1000;

    public boolean duplicateItems = true;

    /**
     * true  = every copied dropped stack has count 1.
     * false = copied dropped stacks keep their original count.
     */
    public Boolean duplicateOnlySingleItems = true;

    public boolean duplicateExperienceOrbs = true;
    public boolean duplicatePassiveMobs = true;
    public boolean duplicateHostileMobs = true;
    public boolean duplicateVillagers = true;
    public boolean duplicateProjectiles = true;
    public boolean duplicateVehicles = true;
    public boolean duplicateArmorStands = true;
    public boolean duplicateTnt = true;
    public boolean duplicateFallingBlocks = true;
    public boolean duplicateOtherEntities = true;

    public boolean copyVelocity = true;
    public boolean copyCustomNbt = true;

    public boolean requirePermission = false;
    public int permissionLevel = 2;
    public boolean notifyPlayer = false;

    public boolean skipBosses = true;
    public boolean skipTamedEntities = false;
    public boolean skipNamedEntities = false;

    public boolean safeSpawnCheck = true;

    public void validate() {
        // A NaN or infinite radius falls back to 16, and a finite one is clamped to 1..128. For
        // example, 200 becomes 128 and 0.5 becomes 1.
        radius = clampFinite(radius, 16.0D, 1.0D, 128.0D);
        verticalOffset = clampFinite(verticalOffset, 1.0D, -64.0D, 64.0D);

        /*
         * 1 means: each original entity creates one copy.
         */
        duplicationAmount = clamp(duplicationAmount, 1, 10);

        // A cooldown of 0 is allowed, and the upper bound is 72000 ticks.
        cooldownTicks = clamp(cooldownTicks, 0, 72000);
        // The default of 1000 is already the upper bound, so values can only lower it, down to a
        // minimum of 1.
        maximumEntitiesPerJump = clamp(maximumEntitiesPerJump, 1, 1000);

        permissionLevel = clamp(permissionLevel, 0, 4);

        // Only the boxed flag can be null, and it is reset to its default of true.
        if (duplicateOnlySingleItems == null) {
            duplicateOnlySingleItems = true;
        }
    }

    /**
     * Math.max is applied last, so the lower bound wins if min were above max; all calls here pass
     * min <= max.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Non-finite values bypass clamping and return the fallback instead.
     */
    private static double clampFinite(double value, double fallback, double min, double max) {
        if (!Double.isFinite(value)) {
            return fallback;
        }

        return Math.max(min, Math.min(max, value));
    }
}
