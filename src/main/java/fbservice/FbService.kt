package fbservice

/** The app's Firebase service object, as the dependency container hands it out (lazy.ComponentKoinFbGetter). */
class FbService
