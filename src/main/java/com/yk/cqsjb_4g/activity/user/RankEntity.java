package com.yk.cqsjb_4g.activity.user;

/**
 * 用户等级：积分在 min 到 max 之间（含两端）属于这一等级。
 */
public class RankEntity {
    private String name;
    private float min;
    private float max;

    public String getName() {
        return name;
    }

    /**
     * Both ends are inclusive, so ranks sharing a boundary value both match it.
     */
    public boolean isInRange(float integral) {
        return integral >= min && integral <= max;
    }

    /**
     * How far integral has come inside this rank, from 0 at min to 1 at max.
     */
    public float getStarsValue(float integral) {
        // For example, min 100, max 200 and integral 150 give 0.5. Values below min clamp to 0 and
        // above max to 1.
        return Math.max(0, Math.min(1, (integral - min) / (max - min)));
    }
}
