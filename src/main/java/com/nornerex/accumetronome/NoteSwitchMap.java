/*
 * Declares a package-private class that has no members.
 */
package com.nornerex.accumetronome;

class NoteSwitchMap {

}
