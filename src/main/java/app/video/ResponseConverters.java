/*
 * Supplies three Retrofit converter factories. nullOnEmptyFactory wraps whichever response
 * converter comes after it so a zero-length body yields null; enumFactory turns enum arguments
 * into the string from their SerializedName annotation; stringFactory sends String request bodies
 * as plain text and returns String response bodies as raw text.
 */
package app.video;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConverters {
    public static Converter.Factory nullOnEmptyFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // nextResponseBodyConverter skips this factory and finds the next registered one
                // that handles the type, so this factory must be added before the real parser.
                final Converter<ResponseBody, Object> delegate =
                        retrofit.nextResponseBodyConverter(this, type, annotations);
                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody body) throws IOException {
                        // OkHttp reports -1 when the length is unknown, so only a body declared
                        // empty is short-circuited; an unknown-length body still goes to the
                        // delegate.
                        if (body.contentLength() == 0) return null;
                        return delegate.convert(body);
                    }
                };
            }
        };
    }

    public static <E extends Enum> Converter.Factory enumFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<E, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // Returning null for non-enum types tells Retrofit to try the next factory.
                return type instanceof Class && ((Class<?>) type).isEnum() ? new Converter<E, String>() {
                    @Override
                    public String convert(E value) {
                        return enumValue(value);
                    }
                } : null;
            }

            // Looks up the public field named after the constant and returns its SerializedName
            // value; a constant FOO annotated with SerializedName("foo") gives foo. A missing
            // field is logged and yields null.
            public <E extends Enum<E>> String enumValue(E enumValue) {
                String value = null;
                try {
                    Class<?> clas = enumValue.getClass();
                    Field field = clas.getField(enumValue.name());
                    SerializedName annotation = field.getAnnotation(SerializedName.class);
                    value = annotation.value();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                return value;
            }
        };
    }

    public static Converter.Factory stringFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                // Only the exact String type is handled; null for any other type defers to later
                // factories such as Gson.
                if (String.class.equals(type)) {
                    return new Converter<String, RequestBody>() {
                        @Override
                        public RequestBody convert(String value) {
                            // Sends the string unchanged as a text/plain body.
                            return RequestBody.create(MediaType.parse("text/plain"), value);
                        }
                    };
                }
                return null;
            }

            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                if (String.class.equals(type)) {
                    return new Converter<ResponseBody, String>() {
                        @Override
                        public String convert(ResponseBody value) throws IOException {
                            // string() reads the whole body into memory and closes it.
                            return value.string();
                        }
                    };
                }
                return null;
            }
        };
    }
}
