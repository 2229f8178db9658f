// Stand-in for Koin's Qualifier (renamed qualifiers.DependencyQualifier); it is org.koin.core.qualifier.Qualifier.
package qualifiers

import org.koin.core.qualifier.Qualifier

interface DependencyQualifier : Qualifier
