/*
 * Declares a class with no fields or members, so it carries no data.
 */
package app.auth

class StatusResponse
