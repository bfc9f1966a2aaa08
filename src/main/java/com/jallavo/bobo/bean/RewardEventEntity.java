/*
 * Serializable holder for a single canCost flag, set by the constructor.
 */
package com.jallavo.bobo.bean;

import java.io.Serializable;

public class RewardEventEntity implements Serializable {
    public boolean canCost;
    public RewardEventEntity(boolean canCost){
        this.canCost = canCost;
    }
}
