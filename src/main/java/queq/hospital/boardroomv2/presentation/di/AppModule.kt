/*
 * Provides the Application as a singleton Context, so classes can ask for a Context without
 * knowing the application type.
 */
package queq.hospital.boardroomv2.presentation.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideContext(application: Application): Context {
        return application
    }
}
