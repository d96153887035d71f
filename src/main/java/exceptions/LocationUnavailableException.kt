package exceptions

/** A location permission is missing, or both location providers are off. */
class LocationUnavailableException : Exception()
