#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR that target/aars.txt lists (compile and runtime
# scope), puts its classes on the class path (target/classes), and lets Debian's aapt make R for the
# app and every library package, and the resource APK that Robolectric reads.
set -euo pipefail
target=target
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
    version_dir=$(dirname "$aar")
    group=$(basename "$(dirname "$(dirname "$version_dir")")")
    dir="$aars/$group-$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes only, on the test class path.
for aar in $(tr ':' ' ' < "$target/aars-test.txt"); do
    if ! tr ':' '\n' < "$target/aars.txt" | grep -qxF "$aar"; then
        unzip -p "$aar" classes.jar > "$target/test-aar.jar"
        unzip -qo "$target/test-aar.jar" -d "$target/test-classes"
    fi
done
rm -f "$target/test-aar.jar"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
PROPS
