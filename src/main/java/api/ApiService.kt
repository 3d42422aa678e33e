/*
 * A service interface with no members, so it declares no requests.
 */
package api

interface ApiService
