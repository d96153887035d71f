/*
 * Ends a location stream; the service's catch swallows only this type.
 */
package exceptions

class LocationUnavailableException : Exception()
