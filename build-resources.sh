#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes go on the class path) and
# links the app's resources with every AAR's resources through Debian's aapt into R classes and
# target/resources.ap_, the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/tmp" "$T/unpacked"
res_args=()
packages=()
for scope_dir in "$T"/aars/*; do
    [ -d "$scope_dir" ] || continue
    scope=$(basename "$scope_dir")
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$scope_dir"/*.aar; do
        name=$(basename "$aar" .aar)
        dir="$T/unpacked/$name"
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        [ "$scope" = test ] && continue
        if [ -d "$dir/res" ]; then
            # aapt v1 does not know AAPT2's short <id name="x"/> form.
            { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
            res_args+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
