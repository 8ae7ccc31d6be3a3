/*
 * Turns network failures and Retrofit responses into WebServiceException values carrying a
 * user-facing message and a status code. The check methods accept only 200 and 201 and throw for
 * every other status; the 422 path parses the JSON error body with Gson into a caller-given class
 * and reads its "error" field by reflection. createResponseException and toServiceException work
 * as a pair: a 404 body with a string "error" becomes a NullPointerException, which
 * toServiceException maps back to a 404 WebServiceException with that text.
 */
package com.dalnobex.event.utils;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.dalnobex.event.dao.remote.exception.WebServiceException;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class WebServiceErrors {
    public static WebServiceException toServiceException(Exception exception, String errorMessage, int statusCode) {

        if (exception instanceof NullPointerException) {
            // For instance, {"error":"Not found"} on a 404 ends here as WebServiceException("Not
            // found", 404).
            return new WebServiceException(exception.getMessage(), 404);

        } else if (exception instanceof SocketException || exception instanceof UnknownHostException) {
            return new WebServiceException("No Internet Connection",500);

        } else if (exception instanceof SocketTimeoutException) {
            return new WebServiceException("Connection Timeout", 500);
        } else if (exception instanceof WebServiceException) {
            // An existing WebServiceException passes through unchanged, keeping its own message
            // and code.
            return (WebServiceException) exception;
        } else {
            return new WebServiceException(errorMessage, statusCode);
        }

    }

    /**
     * Returns the entries of the first non-null field declared as List<String>, joined by
     * newlines, e.g. ["a","b"] gives "a\nb"; with no such field the result is empty.
     */
    private static <T> String describeListFields(T someObject) {
        StringBuilder errorBuilder = new StringBuilder();

        Field[] fields = someObject.getClass().getDeclaredFields();

        for(int i=0; i<fields.length; i++) {

            Field field = fields[i];

            field.setAccessible(true);

            Log.d("Reflect", "####Name - " + field.getName() + " -> Type - " + field.getType());

            // Only generic fields can be a List<String>; the others are skipped.
            if (!(field.getGenericType() instanceof ParameterizedType)) continue;

            ParameterizedType pt = (ParameterizedType) field.getGenericType();
            Class clazz = (Class) pt.getRawType();

            Type[] types = pt.getActualTypeArguments();

            // The raw type must be exactly java.util.List, so a field declared as ArrayList is
            // skipped.
            if(clazz.getName().equals(List.class.getName()) && types.length > 0 && String.class.equals(types[0])) {

                try {
                    List<String> messages = (List<String>) field.get(someObject);

                    if (messages != null) {
                        for (int j = 0; j < messages.size(); j++) {
                            String message = messages.get(j);
                            errorBuilder.append(message);
                            if (j < messages.size() - 1) {
                                errorBuilder.append("\n");
                            }
                        }
                        // Stops at the first non-null list; a null list lets the scan go on to
                        // later fields.
                        break;
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                }

            } else {

                for (Type typeParameter : types) {
                    System.out.println("typeParameter = " + typeParameter);
                }

                System.out.println("GenericType - " + pt + " -> List - " + List.class.getName());
                System.out.println("\n");

            }

    }

        return errorBuilder.toString();
    }

    private static <T> String parseErrorMessage(String response, Class<T> aClass, String defaultMessage) {

        Object someObject = new GsonBuilder().setLenient().excludeFieldsWithoutExposeAnnotation().create().fromJson(response, aClass);

        try {
            Field f1 = someObject.getClass().getDeclaredField("error");
            f1.setAccessible(true); // To access even private fields

            Object value = f1.get(someObject); // value takes the value of the field

            if (value != null) {


                if(value instanceof String) {
                    return (String)value;

                } else {
                    return describeListFields(value);
                }

            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return defaultMessage;
    }

    /**
     * The order of the checks decides the message: 400, 401/403 and 503 get fixed texts before the
     * null-body test. A response without a body, such as a 404, becomes "Response not found -
     * 404".
     */
    public static <T> void checkResponse(Response<T> response, String errorMessage) throws WebServiceException {
        int code = response.code();
        if (code == 200 || code == 201) {
            return;
        } else if (code == 400) {
            throw new WebServiceException("Bad request", code);
        } else if(code == 401 || code == 403) {
            throw new WebServiceException("Session expired. Please login again.", code);
        }
        else if (code == 503) {
            throw new WebServiceException("App is currently inactive. Please try again later.", code);
        } else if (response.body() == null) {
            throw new WebServiceException("Response not found" + " - " + code, code);
        }
        throw new WebServiceException(errorMessage + " - " + code, code);
    }


    public static <T> void checkResponseWithBody(Response<T> response, String errorMessage, Class<?> errorClass) throws WebServiceException {
        int code = response.code();
        if (code == 200 || code == 201) {
            return;
        } else if (code == 400) {
            throw new WebServiceException("Bad request", code);

        } else if(code == 401 || code == 403) {
            throw new WebServiceException("Session expired. Please login again.", code);
        }
        else if(code == 422) {

            try {
                // The error body is read once here; a null body throws inside the try and ends as
                // "Parameter missing".
                String rawError = response.errorBody().string();
                // Fails fast when the error body is not JSON
                new JSONObject(rawError);
                String message = parseErrorMessage(rawError, errorClass, "IllegalArguments - [" + code + "]");
                throw new WebServiceException(message, code);

            } catch (Exception e) {
                System.out.println("e = " + e);

                // The WebServiceException thrown just above is caught by this same block, so this
                // check keeps its parsed message instead of replacing it with "Parameter missing".
                if (e instanceof WebServiceException) {
                    throw new WebServiceException(e.getMessage(), ((WebServiceException) e).getCode());
                }

                throw new WebServiceException("Parameter missing", code);
            }

        }
        else if (code == 503) {
            throw new WebServiceException("App is currently inactive. Please try again later.", code);
        } else if (response.body() == null) {
            throw new WebServiceException("Response not found" + " - " + code, code);
        }
        throw new WebServiceException(errorMessage + " - " + code, code);
    }

    /**
     * Only a 404 whose body is a JSON object with a string "error" yields a NullPointerException;
     * every other case, including an unreadable body, returns a WebServiceException with the given
     * message and code.
     */
    public static <T> Exception createResponseException(Response<T> response, String errorMessage) {
        int code = response.code();
        if (code == 404) {

            try {
                ResponseBody errorBody = response.errorBody();

                if (errorBody != null) {
                    String rawError = errorBody.string();
                    JSONObject errorJson = new JSONObject(rawError);
                    Object errorMessage2 = errorJson.get("error");

                    if (errorMessage2 instanceof String) {
                        return new NullPointerException((String) errorMessage2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new WebServiceException(errorMessage, code);
    }


}
