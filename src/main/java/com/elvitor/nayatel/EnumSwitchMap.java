/*
 * Holds no members, and its private constructor keeps it from being instantiated.
 */
package com.elvitor.nayatel;

final class EnumSwitchMap {

    private EnumSwitchMap() {
    }

}
