/*
 * Checks single parts apart from any screen: the generated Parceler wrapper for QueueResponse, the
 * LiveData adapter factory for Scarlet streams, AutoUpdateManager as a lifecycle observer, and the
 * cglib ClassReaderGenerator bundled in AssertJ. Each test builds its part by hand and drives it
 * directly. Only the LiveData test waits with idleUntil, for the subscription and then the value
 * to arrive.
 */
package queq.hospital.boardroomv2

import android.os.Parcel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.gson.reflect.TypeToken
import com.tinder.scarlet.Stream
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import org.assertj.core.internal.cglib.asm.`$ClassReader`
import org.assertj.core.internal.cglib.asm.`$ClassVisitor`
import org.assertj.core.internal.cglib.asm.`$Opcodes`
import org.assertj.core.internal.cglib.transform.ClassReaderGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.parceler.IdentityCollection
import org.reactivestreams.Subscriber
import org.robolectric.RobolectricTestRunner
import queq.hospital.boardroomv2.data.factory.LiveDataStreamAdapterFactory
import queq.hospital.boardroomv2.data.model.QueueResponse
import queq.hospital.boardroomv2.data.model.`QueueResponse$$Parcelable`
import queq.hospital.boardroomv2.presentation.helper.AutoUpdateManager
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class PartsTest {

    @Test
    fun queueParcelReadsBackTheSameValuesAndInstances() {
        val queue = QueueResponse(7, "QR7", "A007", 1, "CAL", "08:00", "A", 2, "Room 2", 3, "Calling")
        val parcel = Parcel.obtain()
        `QueueResponse$$Parcelable`(queue).writeToParcel(parcel, 0)
        val written = IdentityCollection()
        // These two writes share one IdentityCollection, so the second records only a reference to
        // the queue already written. The reads below share their own collection the same way,
        // which is why the last read returns the very object read before it.
        `QueueResponse$$Parcelable`.write(queue, parcel, 0, written)
        `QueueResponse$$Parcelable`.write(queue, parcel, 0, written)
        // Rewinds so that reading starts at the full copy written by writeToParcel.
        parcel.setDataPosition(0)

        assertEquals(queue, `QueueResponse$$Parcelable`.CREATOR.createFromParcel(parcel).parcel)
        val read = IdentityCollection()
        val first = `QueueResponse$$Parcelable`.read(parcel, read)
        assertEquals(queue, first)
        assertSame(first, `QueueResponse$$Parcelable`.read(parcel, read))
    }

    @Test
    fun liveDataAdapterFollowsTheStreamWhileObservedAndRefusesOtherTypes() {
        val factory = LiveDataStreamAdapterFactory()
        // Only LiveData types are accepted, and a Flowable request throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { factory.create(Flowable::class.java) }

        val source = PublishProcessor.create<Any>()
        val stream = object : Stream<Any> {
            // Throwing here proves the adapter uses only subscribe.
            override fun start(observer: Stream.Observer<Any>) = throw UnsupportedOperationException()

            override fun subscribe(subscriber: Subscriber<in Any>) = source.subscribe(subscriber)
        }
        val liveData = factory.create(object : TypeToken<LiveData<String>>() {}.type).adapt(stream) as LiveData<*>
        val values = mutableListOf<Any?>()
        val observer = Observer<Any?> { values.add(it) }
        liveData.observeForever(observer)
        // The adapter subscribes once the LiveData gains an observer, so a value is pushed only
        // after that.
        idleUntil { source.hasSubscribers() }
        source.onNext("A001")
        idleUntil { values == listOf("A001") }

        // Removing the only observer cancels the subscription to the source.
        liveData.removeObserver(observer)
        assertFalse(source.hasSubscribers())
    }

    @Test
    fun lifecycleAdapterCallsCreatedOnCreateAndCleanupOnDestroy() {
        val logged = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                logged.add(message)
            }
        }
        Timber.plant(tree)
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)

            override fun getLifecycle() = registry
        }
        // AutoUpdateManager logs through Timber, so the planted tree captures its messages in
        // order.
        owner.registry.addObserver(AutoUpdateManager())

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        assertEquals(listOf("auto update created"), logged)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        assertEquals(listOf("auto update created", "auto update cleanup"), logged)
        // Removes the tree so later tests do not log into this list.
        Timber.uproot(tree)
    }

    @Test
    fun classReaderGeneratorReplaysTheClassIntoTheVisitor() {
        val names = mutableListOf<String>()
        // The reader is built from the generator's own class, so the visitor sees one class name,
        // in slash form.
        val reader = `$ClassReader`(ClassReaderGenerator::class.java.name)
        ClassReaderGenerator(reader, 0).generateClass(object : `$ClassVisitor`(`$Opcodes`.ASM5) {
            override fun visit(version: Int, access: Int, name: String, signature: String?, superName: String?, interfaces: Array<String>?) {
                names.add(name)
            }
        })
        assertEquals(listOf("org/assertj/core/internal/cglib/transform/ClassReaderGenerator"), names)
    }
}
