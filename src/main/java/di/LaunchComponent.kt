/*
 * A component type with no provisions; AppComponent implements it.
 */
package di

interface LaunchComponent
