// Stand-in for Flutter's application class: a plain Android Application.
package io.flutter.app

import android.app.Application

open class FlutterApplication : Application()
