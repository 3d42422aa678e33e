/*
 * A service interface with no members; it declares no requests.
 */
package ru.lifemart.android.network.service

interface SbpService
