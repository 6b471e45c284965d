# Stand-in backend endpoints for the Mine tab: pushed message pages, password and avatar.
from urllib.parse import quote
from core import route, reply, state, file_url, page


@route('GET', r'message/(\d+)')
def message_page(req, message_id):
    m = next((m for m in state['messages'] if m['message_id'] == int(message_id)), None)
    if m is None:
        return reply(1, '消息不存在')
    return page(m['title'], m['time'], m['content'])


@route('POST', 'modify_password')
def modify_password(req):
    m = req.member()
    if m is None:
        return reply(1, '请重新登录')
    if m['password'] != req.param('old_password'):
        return reply(2, '原密码错误')
    if not req.param('password'):
        return reply(3, '密码不能为空')
    m['password'] = req.param('password')
    return reply(0, '修改成功')


@route('POST', 'upload_image')
def upload_image(req):
    if 'image_name' not in req.files:
        return reply(1, '没有图片')
    uploads = state.setdefault('uploads', {})
    name = 'upload%d.png' % (len(uploads) + 1)
    uploads[name] = req.files['image_name'][1]
    return reply(0, '上传成功', {'img_url': quote(file_url(req, name), safe='')})


@route('POST', 'change_portrait')
def change_portrait(req):
    m = req.member()
    if m is None:
        return reply(1, '请重新登录')
    # picture is the URL upload_image handed out; the member keeps its name under /files/
    name = (req.param('picture') or '').rpartition('/files/')[2]
    if name not in state.get('uploads', {}):
        return reply(2, '图片不存在')
    m['picture'] = name
    return reply(0, '头像修改成功')
