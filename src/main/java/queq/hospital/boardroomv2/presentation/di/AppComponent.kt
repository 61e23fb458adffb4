/*
 * Root singleton component that combines Android injection support, the app module and the remote
 * data module. Its builder binds the Application instance, so modules can take it as a parameter.
 */
package queq.hospital.boardroomv2.presentation.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton
import queq.hospital.boardroomv2.BoardRoomApplication
import queq.hospital.boardroomv2.data.di.RemoteDataModule

/**
 * DaggerAppComponent implements this; the application is its only input.
 */
@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, RemoteDataModule::class])
interface AppComponent {

    /**
     * build() throws unless application() was called first, because the bound instance is
     * required.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    /**
     * Fills the application's injected members; AppInjector.init calls it.
     */
    fun inject(application: BoardRoomApplication)
}
