package appservice

/** The app's service object, as the dependency container hands it out (lazy.ComponentKoinGetter). */
class AppService
