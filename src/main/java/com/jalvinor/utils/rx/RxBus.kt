package com.jalvinor.utils.rx

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * App-wide event bus: an event reaches the subscribers of its class that exist when it is posted.
 */
object RxBus {
    /**
     * toSerialized lets post be called from several threads at once.
     */
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    /**
     * ofType also passes on subclasses of type; nothing posted before subscribing is replayed.
     */
    fun <T> toFlowable(type: Class<T>): Flowable<T> = bus.ofType(type)
}
