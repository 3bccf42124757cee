package com.tuya.smart.arch.clean;

/**
 * A {@code UseCase} represents a single scenario that your application supports.
 *
 * @param <Q> the request type
 * @param <P> the response type
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    /**
     * Data passed to a request.
     */
    public interface RequestValues {
    }

    /**
     * Marker type for the data a use case hands back. It declares no members.
     */
    public interface ResponseValue {
    }

    /**
     * Typed by the result it reports. It declares no methods here.
     */
    public interface UseCaseCallback<R> {
    }

}
