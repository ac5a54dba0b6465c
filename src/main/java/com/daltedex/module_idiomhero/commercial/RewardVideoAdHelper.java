/*
 * Declares an empty class with no members, state or behavior.
 */
package com.daltedex.module_idiomhero.commercial;

public class RewardVideoAdHelper {
}
