package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the app's view models: built by the app's factory with the Application.
 */
open class ViewModel2(application: Application) : AndroidViewModel(application)
