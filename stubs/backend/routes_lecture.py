# Stand-in backend endpoints for the lecture comments (Adapter_Jtdtcomm's like button).
from core import route, reply, state


@route('PUT', r'lecture_comment/(\d+)/like')
def lecture_comment_like(req, comment_id):
    m = req.member()
    if m is None:
        return reply(1, '请重新登录')
    c = next((c for c in state['lecture_comments'] if c['id'] == int(comment_id)), None)
    if c is None:
        return reply(2, '评论不存在')
    if m['member_id'] in c['liked_by']:
        return reply(3, '已经点过赞了')
    c['liked_by'].append(m['member_id'])
    return reply(0, '点赞成功')
