package app.core

/**
 * The transport's result ([HttpResponse]) under the name the transport and most callers build and
 * hold it by.
 */
class ApiResult(isSuccess: Boolean, response: String?, statusCode: Int = 0) :
    HttpResponse(isSuccess, response, statusCode)
