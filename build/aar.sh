#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aars.
# Maven cannot put an AAR on a class path, so each one's classes.jar is unpacked into
# target/classes (androidx test libraries, which Robolectric brings, into target/test-classes).
# aapt links src/main/res with the support libraries' resources, writing R for the project and
# for every support library, and Robolectric finds the result through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
res_args=(-S src/main/res)
packages=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/aars/$name"
    rm -rf "$out"
    unzip -q -o "$aar" -d "$out"
    classes="$target/classes"
    case "$name" in androidx.*) classes="$target/test-classes" ;; esac
    if [ -f "$out/classes.jar" ]; then
        unzip -q -o "$out/classes.jar" -d "$classes"
    fi
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$out/res" ]; then
        res_args+=(-S "$out/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"

mkdir -p "$target/assets"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$target/assets
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.eltevel.tdwebviewsdk
EOF
