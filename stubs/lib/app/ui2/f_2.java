// Stand-in: the @Protobuf annotation type of ML Kit's proto encoders (*StepThrower, obfuscated names), the key of a field
// descriptor's tag property.
package app.ui2;

/** The annotation type under which a field descriptor keeps its protobuf tag. */
public @interface f_2 {
}
