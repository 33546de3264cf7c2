/*
 * Holds System.currentTimeMillis as a no-argument function returning epoch milliseconds.
 */
package image.loader

private val CurrentTimeMillisFunction: () -> Long = System::currentTimeMillis
